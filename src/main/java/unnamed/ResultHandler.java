package unnamed;

interface ResultHandler {

    void handleResult(TaskResult result);
}
