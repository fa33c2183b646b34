package unnamed;

public class EmailPrompt {

    private final Container services;

    public EmailPrompt(Container sc) {
        this.services = sc;
    }

    public StringTable promptEmail() {
        return prompt(977,
                129, null, null, false);
    }

    public StringTable promptEmailOptional() {
        return prompt(977,
                129, null, null, true);
    }

    public StringTable prompt(int titleCode, int fieldCode, String nickName,
            String userEmail, boolean sendEnabled) {
        NoteField heading = new NoteField(fieldCode);
        TextInput2 emailField = new TextInput2(2,
                "", 150, 1);
        NoteField exists = null;
        if (nickName != null && userEmail != null) {
            exists = new NoteField(LocaleStrings.getString(988)
                    + ": " + nickName + "\n"
                    + LocaleStrings.getString(989)
                    + ": " + userEmail + '\n'
                    + LocaleStrings.getString(559));
        }
        NoteField noEmailItem = new NoteField(518);
        CheckBoxItem no_email = new CheckBoxItem(519, false);
        Form2 form = new Form2(new FormItem[] { emailField, heading });
        if (exists != null) {
            form.add(exists);
        }
        if (sendEnabled) {
            form.add(noEmailItem);
            form.add(no_email);
        }
        while (services.editForm(LocaleStrings.getString(titleCode), form)) {
            String email = emailField.getText2();
            if (sendEnabled && no_email.isVisible() && no_email.isSelected() && !confirmSkip()) {
                break;
            }
            if (email.equals("")) {
                return new StringTable(this, (String[][]) null);
            } else if (isValidEmail(email)) {
                String keys[] = { "email" };
                String str[] = { email };
                return new StringTable(this, new String[][] { keys, str });
            } else {
                services.showError(128);
            }
        }

        return null;
    }

    private boolean isValidEmail(String email) {
        if (email.equals("")) {
            return false;
        }

        int at = email.indexOf('@');

        if (at == -1 || at == 0) {
            return false;
        }

        int dot = email.lastIndexOf('.');

        if (dot == -1 || dot < at) {
            return false;
        }

        if (email.length() > at + 1) {
            if (email.charAt(at + 1) != '.' && email.charAt(at - 1) != '.') {
                return true;
            }
        }
        return false;
    }

    private boolean confirmSkip() {
        final SessionRequest2 request = new SessionRequest2();
        if (services.runTask(196, request)) {
            return services.confirm(LocaleStrings.getString(520), request
                    .getToken());
        } else {
            return services.askYesNo(72, 518);
        }
    }

}
